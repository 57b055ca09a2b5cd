package mobi.melvono.adlibrary.internal.app;

/**
 * sdk版本号
 */
public class AdSdkVersion {

    //主版本号.次版本号.build版本号
    public static final String BUILD = "1.1.3";
}
