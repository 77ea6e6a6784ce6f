// Stand-in for Tinker's UpgradePatch: the patch algorithm; here it applies nothing.
package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
