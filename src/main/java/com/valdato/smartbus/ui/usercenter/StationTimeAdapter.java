/*
 * List adapter that shows each string with 分钟 appended. It reuses row views and stores each row's
 * TextView in a ViewHolder tag, so the lookup happens only once per row.
 */
package com.valdato.smartbus.ui.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdato.smartbus.R;

import java.util.List;

public class StationTimeAdapter extends BaseAdapter {
  private Context context;
  private List<String> items;
  /**
   * Keeps the caller's list as given, so getCount reflects that list whenever the adapter is
   * asked.
   */
  public StationTimeAdapter(Context context,List<String> items){
    this.context=context;
    this.items=items;
  }
  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder=null;
    // A new row is inflated only when none is offered for recycling. Otherwise the holder stored
    // in the row's tag supplies the TextView.
    if(convertView==null){
      holder=new ViewHolder();
      convertView= LayoutInflater.from(context).inflate(R.layout.layout_stationlist,null);
      holder.textView=(TextView) convertView.findViewById(R.id.tv_station);

      convertView.setTag(holder);
    }else {
      holder=(ViewHolder) convertView.getTag();
    }
    // An empty list leaves the row's text unchanged.
    if (items!=null&&items.size()!=0){
      holder.textView.setText(items.get(position)+"分钟");
    }
    return convertView;
  }
  class ViewHolder{
    TextView textView;
  }
}
