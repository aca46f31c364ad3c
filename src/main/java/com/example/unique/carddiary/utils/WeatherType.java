/*
 * Lists the seven weather kinds a diary can have, each with an icon, a numeric id, a Chinese label
 * and a tint color resource. findByid maps a stored numeric id back to its constant, and the two
 * setSrc overloads put a tinted icon into an ImageView, using the framework tint on Lollipop and
 * later and a DrawableCompat wrapper on older versions. Callers such as MineFragment look up types
 * by id.
 */
package com.example.unique.carddiary.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

import com.example.unique.carddiary.R;

public enum WeatherType {
    /**
     * Ids run from 1 to 7 in an order that differs from the declaration order, so code must look
     * types up by id and not by ordinal; all seven share the same tint color.
     */
    qing(R.mipmap.qing,1,"晴",R.color.skyblue),duoyun(R.mipmap.duoyun,2,"多云",R.color.skyblue),
    leidian(R.mipmap.leidian,3,"雷电",R.color.skyblue),xiaoyu(R.mipmap.xiaoyu,4,"小雨",R.color.skyblue),
    xue(R.mipmap.xue,5,"雪",R.color.skyblue),yintian(R.mipmap.yintian,6,"阴天",R.color.skyblue),
    dayu(R.mipmap.dayu,7,"大雨",R.color.skyblue);

    private String typename;

    public String getTypename() {
        return typename;
    }

    /**
     * The setters change the single shared enum constant, so a change is seen by every user of
     * that type for the rest of the process.
     */
    public void setTypename(String typename) {
        this.typename = typename;
    }

    WeatherType(int typePicture, int typeId, String typename, int typeColor) {
        this.typeIcon = typePicture;
        this.typeId = typeId;
        this.typeColor = typeColor;
        this.typename = typename;
    }



    private int typeIcon;
    private int typeId;
    private int typeColor;

    public int getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(int typeIcon) {
        this.typeIcon = typeIcon;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeColor() {
        return typeColor;
    }

    public void setTypeColor(int typeColor) {
        this.typeColor = typeColor;
    }


    /**
     * Linear search over the seven constants; an id that no constant has, such as 0, gives null.
     */
    public static WeatherType findByid(int id){
        for (WeatherType weatherType :WeatherType.values()){
            if(weatherType.typeId==id){
                return weatherType;
            }
        }
        return null;
    }

    public static void setSrc(Context context,ImageView view,WeatherType weatherType){
        // typeColor is a color resource id, so it is resolved to a color value here before
        // tinting.
        int color= context.getResources().getColor(weatherType.typeColor);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view.setImageResource(weatherType.typeIcon);
            view.setImageTintList(ColorStateList.valueOf(color));

        } else {
            // Before Lollipop, ImageView has no image tint list, so the drawable is wrapped and
            // tinted through DrawableCompat instead.
            Drawable drawable=ContextCompat.getDrawable(context,weatherType.typeIcon);
            Drawable tintDrawable= DrawableCompat.wrap(drawable);   //给drawable设置染色器
            DrawableCompat.setTint(tintDrawable, ContextCompat.getColor(context,weatherType.typeColor));
            view.setImageDrawable(tintDrawable);
        }
    }
    /**
     * Takes a color resource id and a drawable resource id directly, for icons that are not
     * WeatherType constants; the version branches work as in the overload above.
     */
    public static void setSrc(Context context,int color,ImageView view,int src){
        Resources resources=context.getResources();
        int color1 = resources.getColor(color);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view.setImageResource(src);
            view.setImageTintList(ColorStateList.valueOf(color1));

        } else {
            Drawable drawable=ContextCompat.getDrawable(context,src);
            Drawable tintDrawable= DrawableCompat.wrap(drawable);   //给drawable设置染色器
            DrawableCompat.setTint(tintDrawable, ContextCompat.getColor(context,color));
            view.setImageDrawable(tintDrawable);
        }
    }
}
