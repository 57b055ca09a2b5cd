// Stand-in for the Facebook Audience Network SDK's Ad (the ad network's SDK is not rebuilt): only
// what the ad module's adapters call.
package com.facebook.ads;

public interface Ad {
}
