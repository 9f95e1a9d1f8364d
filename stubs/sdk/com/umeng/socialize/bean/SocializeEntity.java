// Stand-in for the Umeng share SDK's share record (a callback parameter only).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
