/*
 * Shows health readings as one row per sample with a timestamp, four numeric readings and status
 * icons. Each icon is picked by fixed thresholds on its reading: temperature has three bands,
 * light has three, humidity has four, and the door has two states. Every call inflates a new row
 * from the item layout.
 */
package com.melreTia.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreTia.main.R;
import com.zendeto.androidlelibrary.config.DateUtils;
import com.zendeto.androidlelibrary.model.ItemHealthDataModel;

import java.util.List;

public class ItemHealthDataAdapter extends ArrayAdapter<ItemHealthDataModel>
{
    private final Activity context;
    private final List<ItemHealthDataModel> healthData ;

    public ItemHealthDataAdapter(Activity context, List<ItemHealthDataModel> healthData) {
        super(context, R.layout.item_health_data_listitem, healthData);
        this.context = context;
        this.healthData = healthData;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ItemHealthDataModel heathdata = healthData.get(position);
        LayoutInflater inflater = context.getLayoutInflater();

        //show the data on the row
        View rowView = inflater.inflate(R.layout.item_health_data_listitem, null, true);
        //find id for respective rows
        TextView timestamp = (TextView) rowView.findViewById(R.id.health_date);
        // The images begin with the layout's defaults and are each replaced below based on their
        // reading.
        ImageView tempratureImg = (ImageView) rowView.findViewById(R.id.health_temprature_img);
        ImageView lightImg = (ImageView) rowView.findViewById(R.id.health_light_img);
        ImageView humidityImg = (ImageView) rowView.findViewById(R.id.health_humidity_img);
        ImageView doorImg = (ImageView) rowView.findViewById(R.id.health_door_img);
        TextView temperatureTxt = (TextView) rowView.findViewById(R.id.health_temprature_txt);
        TextView lightTxt = (TextView) rowView.findViewById(R.id.health_light_txt);
        TextView soundTxt = (TextView) rowView.findViewById(R.id.health_sound_txt);
        TextView humidTxt = (TextView) rowView.findViewById(R.id.health_humidity_txt);
        timestamp.setText(DateUtils.getFormatDatetoLocal(heathdata.Timestamp,"MM/dd/yyyy hh:mm:ss a"));
        // Float.toString prints the raw value, for example 4.0 as "4.0", with no rounding or unit.
        temperatureTxt.setText(Float.toString(heathdata.Temperature));
        lightTxt.setText(Float.toString(heathdata.LightIntensity));
        soundTxt.setText(Float.toString(heathdata.SoundLevel));
        humidTxt.setText(Float.toString(heathdata.Humidity));

        // Below 35.6 shows the low icon, above 39.2 the high icon, and anything from 35.6 to 39.2
        // inclusive the in-range icon. For example, 36.0 gives the in-range icon.
        if (heathdata.Temperature < 35.6)
            tempratureImg.setImageResource(R.drawable.lowtemp);
        else if(heathdata.Temperature > 39.2)
            tempratureImg.setImageResource(R.drawable.hightemp);
        else
            tempratureImg.setImageResource(R.drawable.inrangetemp);

        // Above 15 is bright, above 5 up to 15 is low, and 5 or less is dark. For example, 10
        // gives lowlight and 5 gives darklight.
        if (heathdata.LightIntensity > 15)
            lightImg.setImageResource(R.drawable.brightlight);
        else if (heathdata.LightIntensity > 5)
            lightImg.setImageResource(R.drawable.lowlight);
        else
            lightImg.setImageResource(R.drawable.darklight);

        // 25 or below shows the low icon, above 25 up to 50 the average icon, above 50 up to 75 the
        // above-average icon, and above 75 the high icon. NaN matches no branch and keeps the
        // layout's default image.
        if (heathdata.Humidity <= 25)
            humidityImg.setImageResource(R.drawable.lowhumidity);

        else if (heathdata.Humidity <= 50)
            humidityImg.setImageResource(R.drawable.avragehumidity);

        else if (heathdata.Humidity <= 75)
            humidityImg.setImageResource(R.drawable.aboveavragehumidity);

        else if (heathdata.Humidity > 75)
            humidityImg.setImageResource(R.drawable.highhumidity);

        // door_open_in is shown when the door is open and door_arrow when it is closed.
        if (heathdata.IsDoorOpen)
            doorImg.setImageResource(R.drawable.door_open_in);
        else
            doorImg.setImageResource(R.drawable.door_arrow);

        return rowView;
    }

}
