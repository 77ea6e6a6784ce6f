/*
 * Sets isValidPassword's empty prompt; only Register and New trigger length and letter-digit
 * rules.
 */
package cn.galreren.foundation.util

enum class CTPasswordType {
    Register,Login,Old,New
}
