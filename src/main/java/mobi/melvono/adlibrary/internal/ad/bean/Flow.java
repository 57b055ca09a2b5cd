package mobi.melvono.adlibrary.internal.ad.bean;

import java.io.Serializable;

/**
 * One ad source in a slot's flow list. Serializable, as AdNode, which holds a list of them, is
 * stored whole.
 */
public class Flow implements Serializable {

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
