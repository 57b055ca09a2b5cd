/*
 * Holds one ad slot's settings as public fields, including its ordered list of Flow sources, and
 * is Serializable so a slot and its flows can be saved or passed on as one object.
 */
package mobi.melvono.adlibrary.internal.ad.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class AdNode implements Serializable
{
    public String              slot_name;
    public String              slot_id;
    public int                 request_chance;
    public int                 show_chance;
    public ArrayList<Flow>     flow;
    public float               frequency; //当天次数
    public float               daily_times;//每日同一广告族展示
    public int                 chance;
    public int                 load_num;
    public int                 cache_size;
    public int                 show_priority;//显示优先级
    @Expose(deserialize = false)
    public int                 width;
    @Expose(deserialize = false)
    public int                 height;
    public boolean             is_auload;
    public boolean              is_outside_ad;
    /**
     * A boxed Boolean, so it stays null when unset, unlike the primitive flags above, which
     * default to false.
     */
    public Boolean              open_status;
}
