// Stand-in for the Kwai SDK's ClickInfo JSON binding: the flag that marks its field setters as
// registered.
package com.kwai.network.core;

public class ClickInfoJsonBinding {
    public static boolean registered;
}
