/*
 * Keeps an in-memory, process-wide cache of native ads per slot id, in two maps: one for ads whose
 * type is FB and one for the two AdMob types. saveAd pushes each new ad onto the head of the
 * slot's list and trims the list with prune. The getters drop expired entries and pick an ad by
 * scanning from the tail, the oldest end, toward the head. The isHave methods only drop expired
 * entries, while isAdCached goes through the getters and so also selects an ad.
 */
package mobi.melvono.adlibrary.internal.cache;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.nativeview.FbNativeAdData;
import mobi.melvono.adlibrary.internal.utils.MyLog;

public class CacheManager {

    /**
     * volatile lets the double-checked locking in getInstance publish the fully built instance to
     * other threads.
     */
    private static volatile CacheManager instance;
    /**
     * Per-slot FB ads, newest at index 0. It is filled only with ads whose getAdType() equals FB,
     * and those must be FbNativeAdData instances because saveAd casts them.
     */
    private Map<String, List<FbNativeAdData>> FBCache = new HashMap<>();

    public static final int FB = 1;
    public static final int ADMOB = 2;
    public static final int OTHER = 3;

    public static final int ADMOB_APP = 4;
    public static final int ADMOB_CONTENT = 5;

    /**
     * Per-slot ads of type ADMOB_APP or ADMOB_CONTENT, newest at index 0. Ads of type ADMOB or
     * OTHER are stored in neither map.
     */
    private Map<String, List<NativeAdData>> admobCache = new HashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Answers through the two getters, so a hit also prunes that slot's list and calls
     * increaseVisit on the chosen ad. FB is tried first, and AdMob only if FB yields null.
     */
    public boolean isAdCached(String slotId) {
        if (getFBNativeAdData(slotId) != null || getAdmobNativeAdData(slotId) != null) {
            MyLog.d(MyLog.TAG, "nodename:" + slotId + " cache is not null");
            return true;
        }
        MyLog.d(MyLog.TAG, "nodename:" + slotId + " cache is null");
        return false;
    }

    public void saveAd(String slotId, NativeAdData ad, int cacheSize) {
        if (FBCache == null && admobCache == null) {
            return;
        }
        // A null ad throws here. New ads go in at index 0 so the oldest ad sits at the tail, which
        // is where prune drops overflow.
        if (ad.getAdType() == FB) {
            List<FbNativeAdData> facebookAdList;
            if (FBCache.get(slotId) == null) {
                facebookAdList = new LinkedList<>();
                FBCache.put(slotId, facebookAdList);
            } else {
                facebookAdList = FBCache.get(slotId);
            }

            facebookAdList.add(0, (FbNativeAdData) ad);
            // Example: cacheSize 3 with three live ads; the new head makes four, and prune removes
            // the tail, leaving three.
            prune(facebookAdList, cacheSize);
        }
        if (ad.getAdType() == ADMOB_APP||ad.getAdType()==ADMOB_CONTENT) {
            List<NativeAdData> admobAdList;
            if (admobCache.get(slotId) == null) {
                admobAdList = new LinkedList<>();
                admobCache.put(slotId, admobAdList);
                MyLog.d(MyLog.TAG, "admob原生广告缓存");
            } else {
                admobAdList = admobCache.get(slotId);
            }
            admobAdList.add(0, ad);
            prune(admobAdList, cacheSize);
        }
    }

    /**
     * First removes every expired ad, walking backwards so removals do not shift indexes not yet
     * visited. Then it removes at most one ad from the tail if the list is still over cacheSize.
     * One removal is enough while each save adds one ad and cacheSize stays the same.
     */
    private void prune(List<? extends NativeAdData> adLists, int cacheSize) {
        if (adLists == null) {
            return;
        }
        for (int i = adLists.size() - 1; i >= 0; i--) {
            NativeAdData tmpAd = adLists.get(i);
            if (tmpAd.isExpired()) {
                adLists.remove(i);
            }
        }
        if (adLists.size() > cacheSize) {
            adLists.remove(adLists.size() - 1);
        }
    }

    public NativeAdData getFBNativeAdData(String slotId) {
        if (FBCache.get(slotId) == null) {
            MyLog.d(MyLog.TAG, "nodename:" + slotId + " fb cache is null");
        } else {
            final List<FbNativeAdData> adlist = FBCache.get(slotId);
            // Passing the current size means only expired ads are removed here.
            prune(adlist, adlist.size());
            MyLog.d(MyLog.TAG, "nodename:" + slotId + " fb cache cout is " + adlist.size());
            int visitCount = Integer.MAX_VALUE;
            // Walks from the oldest ad toward the newest and stops where the visit count rises. It
            // returns the ad at i+1 once the ad at i has a higher count than it. Example: counts
            // [2,1,1] at indexes 0..2 return index 1, while equal counts [1,1,1] reach index 0 and
            // return the newest.
            for (int i = adlist.size() - 1; i >= 0; i--) {
                NativeAdData tmpAd = adlist.get(i);
                if (!tmpAd.isExpired()) {
                    if (tmpAd.getVisitCount() > visitCount) {
                        return adlist.get(i + 1).increaseVisit();
                    }
                    visitCount = tmpAd.getVisitCount();
                    if (i == 0) {
                        return tmpAd.increaseVisit();
                    }
                }
            }
        }
        return null;
    }

    public NativeAdData getAdmobNativeAdData(String slotId) {
        if (admobCache.get(slotId) != null) {
            final List<NativeAdData> adlist = admobCache.get(slotId);
            prune(adlist, adlist.size());
            MyLog.d(MyLog.TAG, "nodename:" + slotId + " 缓存admob广告数量 " + adlist.size());
            // On the first live ad from the tail, visitCount is still Integer.MAX_VALUE, so the
            // comparison below cannot fire.
            int visitCount = Integer.MAX_VALUE;
            for (int i = adlist.size() - 1; i >= 0; i--) {
                NativeAdData tmpAd = adlist.get(i);
                MyLog.d(MyLog.TAG,
                        "缓存admob广告的展示次数:" + tmpAd.getVisitCount() + "缓存admob广告的sessionID:" + tmpAd.getSessionID());
                if (!tmpAd.isExpired()) {
                    if (tmpAd.getVisitCount() > visitCount) {
                        return adlist.get(i + 1).increaseVisit();
                    }
                    visitCount = tmpAd.getVisitCount();
                    if (i == 0) {
                        MyLog.d(MyLog.TAG, "缓存admob广告拿取的展示次数:" + tmpAd.getVisitCount() + "缓存拿取admob广告的sessionID:" + tmpAd.getSessionID());
                    }
                    // the first unexpired ad from the end of the list is returned
                    return tmpAd.increaseVisit();
                }
            }
        } else {
            MyLog.d(MyLog.TAG, "nodename:" + slotId + " admob cache is null");
        }
        return null;
    }

    /**
     * Unlike isAdCached, this only removes expired ads and reports whether any remain. No ad is
     * selected and increaseVisit is not called.
     */
    public boolean isHaveFBNativeCache(String slotId) {
        List<FbNativeAdData> cacheList = FBCache.get(slotId);
        if (cacheList != null) {
            for (int i = cacheList.size() - 1; i >= 0; i--) {
                NativeAdData tmpAD = cacheList.get(i);
                if (tmpAD.isExpired()) {
                    cacheList.remove(i);
                }
            }
            if (cacheList.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as isHaveFBNativeCache, but over the AdMob map.
     */
    public boolean isHaveAdmobNativeCache(String slotId) {
        List<NativeAdData> cacheList = admobCache.get(slotId);
        if (cacheList != null) {
            for (int i = cacheList.size() - 1; i >= 0; i--) {
                NativeAdData tmpAD = cacheList.get(i);
                if (tmpAD.isExpired()) {
                    cacheList.remove(i);
                }
            }
            if (cacheList.size() > 0) {
                return true;
            }
        }
        return false;
    }

}
