/*
 * Supplies the ad-type test module's data: display labels for each ad type, the type string each
 * label maps to, and the event names and keys the base class uses to show ads and receive
 * callbacks.
 */
package cn.norrovia.module.modulecheck;

import cn.norrovia.module.sdk.ULAdvOppo;

import java.util.HashMap;

public class MCULAdvOppo extends MCULAdvBase {

    @Override
    public String getTAG() {
        // Uses the runtime class, so a subclass would report its own simple name rather than this
        // one.
        return this.getClass().getSimpleName();
    }

    @Override
    public String getMainClassName() {
        return ULAdvOppo.class.getSimpleName();
    }

    @Override
    public void initData() {

        // Each label here has a matching key in valueMap below (ten of each), so every choice in
        // the list resolves to a type string.
        String[] stringValues = new String[]{
                "默认", "插屏", "插屏视频", "视频", "横幅", "原生插屏", "原生插屏视频", "原生横幅", "原生纯文本横幅","原生嵌入"
        };
        //和上面数组的字符串对应的，实际的广告类型字符串
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("默认", "default");
        valueMap.put("插屏", "Inter");
        valueMap.put("插屏视频", "InterVideo");
        valueMap.put("视频", "Video");
        valueMap.put("横幅", "Banner");
        valueMap.put("原生插屏", "NativeInter");
        valueMap.put("原生插屏视频", "NativeInterVideo");
        valueMap.put("原生横幅", "NativeBanner");
        valueMap.put("原生纯文本横幅", "NativeTextBanner");
        valueMap.put("原生嵌入", "NativeEmbed");

        // The label list and the label-to-type map are handed to the base class separately; the
        // two must be kept in step when a type is added or renamed.
        initAdvTypeArray(stringValues);
        initAdvTypeMap(valueMap);
    }


    @Override
    public void updateUi() {

    }

    @Override
    public String getCallBackEventName() {
        return "eventShowOppoAdvCallBack";
    }

    @Override
    public String getModuleNameDesc() {
        return "oppo广告";
    }

    @Override
    public String getShowAdvEventKey() {
        return "Oppo";
    }

}
