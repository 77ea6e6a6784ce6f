package com.v4.web

/**
 * 返回码
 */
enum class CTResponseCode(val value: Int) {
    /// 成功
    Success(200),
    /// 错误
    Error(500),
    /// SDK 或host未找到
    SdkNull(599),
    /// 用户取消
    Cancel(700),
    /// 不支持
    Unsupported(999)
}
