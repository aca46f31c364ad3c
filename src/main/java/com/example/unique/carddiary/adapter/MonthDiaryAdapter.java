/*
 * Binds a list of Diary entries to item_diary rows: a weather icon, the title, the content, and
 * the day of month and weekday cut from createDate. Taps and long presses go to optional listeners
 * with the Diary and its position. setData replaces the list and redraws every row. Each row's
 * views are looked up once in Myholder.
 */
package com.example.unique.carddiary.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.unique.carddiary.R;
import com.example.unique.carddiary.bean.Diary;
import com.example.unique.carddiary.utils.WeatherType;

import java.util.List;

public class MonthDiaryAdapter extends RecyclerView.Adapter{
    List<Diary> data;
    ItemClickLintener itemClickLintener;
    ItemLongClickLintener longClickLintener;
    private Context mContext;

    public ItemLongClickLintener getLongClickLintener() {
        return longClickLintener;
    }

    public void setLongClickLintener(ItemLongClickLintener longClickLintener) {
        this.longClickLintener = longClickLintener;
    }

    public ItemClickLintener getItemClickLintener() {
        return itemClickLintener;
    }

    public void setItemClickLintener(ItemClickLintener itemClickLintener) {
        // A null argument is ignored, so once a click listener is set, this setter cannot clear
        // it.
        if (itemClickLintener!=null) {
            this.itemClickLintener = itemClickLintener;
        }
    }

    public List<Diary> getData() {
        return data;
    }


    public void setData(List<Diary> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public MonthDiaryAdapter(List<Diary> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for WeatherType.setSrc in onBindViewHolder; a holder is always created before it is
        // bound, so the field is set by then.
        mContext = parent.getContext();
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.item_diary, parent, false);
        return new Myholder(itemview);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Myholder myholder = (Myholder) holder;
         final Diary bean = data.get(position);
        // Every branch sets visibility because holders are recycled; otherwise a row could keep
        // the previous entry's icon state. A weather value of 0, or an id that findByid doesn't
        // know, hides the icon but, being INVISIBLE, keeps its space.
        if(bean.getWeather()==0){
            myholder.weather.setVisibility(View.INVISIBLE);
        }else {

            WeatherType weatherType = WeatherType.findByid(bean.getWeather());
            if(weatherType!=null){
                myholder.weather.setVisibility(View.VISIBLE);
                WeatherType.setSrc(mContext,myholder.weather,weatherType);
            }else {
                myholder.weather.setVisibility(View.INVISIBLE);
            }

        }
        myholder.titleTexte.setText(bean.getTitle());
        myholder.cotentText.setText(bean.getContent());
        String createDate = bean.getCreateDate();
        // createDate needs at least three space-separated tokens and a first token of at least 8
        // characters, or these lines throw. For a first token shaped like yyyy-MM-dd, index 8
        // onward is the two-digit day; the third token is shown in upper case as the weekday.
        String[] split = createDate.split(" ");
        myholder.dayNum.setText(split[0].substring(8));
        myholder.dayWeek.setText(split[2].toUpperCase());

        // The listener fields are read at click time, so listeners set after binding still take
        // effect; the position passed is the one captured when the row was bound.
        myholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickLintener!=null) {
                    itemClickLintener.onItemClicked(bean,position);
                }
            }
        });
        myholder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickLintener!=null) {
                    longClickLintener.onItemLongClicked(bean,position);
                    // Returning true consumes the long press so no click follows; without a
                    // listener, false leaves normal handling in place.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list from the constructor or setData, so that list must not be null.
        return data.size();
    }
    class Myholder extends RecyclerView.ViewHolder{
        TextView dayNum;
        TextView dayWeek;
        TextView cotentText;
        TextView titleTexte;
        ImageView weather;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            dayNum = itemView.findViewById(R.id.day_num);
            dayWeek = itemView.findViewById(R.id.day_week);
            cotentText = itemView.findViewById(R.id.content_tv);
            weather = itemView.findViewById(R.id.weather);
            titleTexte = itemView.findViewById(R.id.title_tv);
        }
    }
}
