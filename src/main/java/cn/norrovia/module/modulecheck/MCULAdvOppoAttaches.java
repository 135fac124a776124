package cn.norrovia.module.modulecheck;

import cn.norrovia.module.sdk.ULAdvOppoAttaches;

import java.util.HashMap;

/**
 * Declares a second ad-type test module with its own labels, type strings, callback event name and
 * show key, reusing all behaviour from MCULAdvBase.
 */
public class MCULAdvOppoAttaches extends MCULAdvBase {
    @Override
    public String getTAG() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String getMainClassName() {
        return ULAdvOppoAttaches.class.getSimpleName();
    }

    @Override
    public void initData() {
        // Five labels, each with an identical key in valueMap, for example "原生Fake插屏" resolves to
        // "NativeFakeInter".
        String[] stringValues = new String[]{
                "默认", "视频", "原生FakeBanner", "原生Fake插屏", "原生Fake嵌入"
        };
        //和上面数组的字符串对应的，实际的广告类型字符串
        HashMap<String, String> valueMap = new HashMap<>();
        valueMap.put("默认", "default");
        valueMap.put("视频", "Video");
        valueMap.put("原生FakeBanner", "NativeFakeBanner");
        valueMap.put("原生Fake插屏", "NativeFakeInter");
        valueMap.put("原生Fake嵌入", "NativeFakeEmbed");

        // Array and map are registered together; a label missing from the map would have no type
        // string.
        initAdvTypeArray(stringValues);
        initAdvTypeMap(valueMap);
    }

    @Override
    public void updateUi() {

    }

    @Override
    public String getCallBackEventName() {
        return "eventShowOppoAttachesAdvCallBack";
    }

    @Override
    public String getModuleNameDesc() {
        return "oc广告";
    }

    @Override
    public String getShowAdvEventKey() {
        // Distinguishes this module's show requests from those of MCULAdvOppo, which uses "Oppo".
        return "OppoAttaches";
    }
}
