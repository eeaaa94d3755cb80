// Stand-in for the express-ad SDK's click result holder.
package com.belrenor.adinfo;

public class ClickResultInfo {
}
