package com.soltato.magicmrs.etc;

import android.content.Context;

/** 
* 리소스 이름으로 앱의 리소스 ID를 찾는다. 
*/
public final class ResourceHelper {
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
