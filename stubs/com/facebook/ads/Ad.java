// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: it fetches no ad.
package com.facebook.ads;

public interface Ad {
}
