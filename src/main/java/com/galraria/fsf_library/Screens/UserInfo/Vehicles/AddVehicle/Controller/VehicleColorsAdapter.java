package com.galraria.fsf_library.Screens.UserInfo.Vehicles.AddVehicle.Controller;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.resources.DrawableRes;

import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesColorBeans;

import java.util.ArrayList;

/**
 * Colour swatches of the add/edit vehicle grid. The chosen swatch is kept as a colour id (the
 * VehiclesColorBeans id, the value sent as vehicleColorID), not as a grid position.
 */
public class VehicleColorsAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<VehiclesColorBeans> colors;
    private int selectedColorId = -1;

    /**
     * A null list (colours not loaded yet) shows an empty grid.
     */
    public VehicleColorsAdapter(Activity activity, ArrayList<VehiclesColorBeans> colors) {
        this.activity = activity;
        this.colors = colors != null ? colors : new ArrayList<VehiclesColorBeans>();
    }

    /**
     * Marks the swatch whose colour id is given; an id matching no colour marks none.
     */
    public void setSelectedColor(int colorId) {
        this.selectedColorId = colorId;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public VehiclesColorBeans getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return colors.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VehiclesColorBeans color = colors.get(position);
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        int padding = size / 8;

        ImageView swatch = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
        swatch.setPadding(padding, padding, padding, padding);
        swatch.setBackgroundResource(color.getId() == selectedColorId ? DrawableRes.vehicle_color_button_select : DrawableRes.vehicle_color_button_un_select);
        swatch.setImageDrawable(new ColorDrawable(Color.parseColor(color.getColor_code())));
        swatch.setContentDescription(color.getName());
        swatch.setSelected(color.getId() == selectedColorId);
        return swatch;
    }
}
