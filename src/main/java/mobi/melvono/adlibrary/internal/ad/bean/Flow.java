package mobi.melvono.adlibrary.internal.ad.bean;

/**
 * One ad source in a slot's flow list.
 */
public class Flow {

    public int    admob_type;
    public String key;
    public String platform;

    public String type;
    /**
     * Primitive, so it reads false when absent from JSON.
     */
    public boolean open_status;
    public int  native_style;

}
