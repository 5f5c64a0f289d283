// Stand-in for ShareSDK: the platform a share went to, handed to PlatformActionListener.
package cn.sharesdk.framework;

public class Platform {
}
