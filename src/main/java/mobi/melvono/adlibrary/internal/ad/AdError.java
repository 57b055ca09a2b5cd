package mobi.melvono.adlibrary.internal.ad;

/**
 * Why an ad request gave no ad.
 */
public enum AdError {
    /**
     * The network answered but had no ad for the unit.
     */
    NO_FILL,
    /**
     * Any other failure.
     */
    NETWORK_ERROR
}
