// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: the error of an ad that never comes.
package com.facebook.ads;

public class AdError {
}
