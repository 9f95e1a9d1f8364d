// Stand-in for the push SDK's JavaScript bridge scope (used only as a class token).
package cn.jpush.android.web.bridge;

public class BridgeScope {
}
