/*
 * Turns a list of vehicles into list rows: each row shows "[plate] model", a car glyph tinted with
 * the vehicle's color code, and buttons that hand the row position to a VehicleActionListener. The
 * list passed in is held and read on every call, so changes to it show once the list view is
 * redrawn. enableSelectMode swaps the edit and delete buttons for a select button in rows built
 * after the call.
 */
package app.userinfo.vehicles.list;

import androidx.core.content.res.ResourcesCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.DimenRes;
import app.resources.FontRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.core.common.AppLogger;
import app.core.common.AppUtils;

import com.galraria.fsf_library.Beans.Beans.Vehicles.VehiclesBeans;

import java.util.ArrayList;

public class VehiclesAdapter extends BaseAdapter {

    private final VehicleActionListener actionListener;
    private final Context context;
    private final ArrayList<VehiclesBeans> vehicles;
    private final LayoutInflater inflater;
    /**
     * False until enableSelectMode; nothing sets it back.
     */
    private boolean selectMode;

    public VehiclesAdapter(Context context, ArrayList<VehiclesBeans> vehicles, VehicleActionListener actionListener) {
        this.context = context;
        this.vehicles = vehicles;
        this.inflater = LayoutInflater.from(context);
        this.actionListener = actionListener;
    }

    public void enableSelectMode() {
        selectMode = true;
    }

    @Override
    public int getCount() {
        return vehicles.size();
    }

    /**
     * Returns the position, not the vehicle; listeners get positions and look the vehicle up in
     * their own list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VehiclesBeans vehicle = vehicles.get(position);

        View view;
        if (convertView == null) {
            view = inflater.inflate(LayoutIds.screen_main_user_info_show_vehicles_item, null);
        } else {
            view = LayoutInflater.from(context.getApplicationContext()).inflate(LayoutIds.screen_main_user_info_show_vehicles_item, parent, false);
        }

        // Plate "ABC1234" and model "Civic" give "[ABC1234] Civic".
        String auxDescr = "[" + vehicle.getPlate() + "] " + vehicle.getModel();

        TextView textView = view.findViewById(ViewIds.tv_titulo);
        textView.setText(auxDescr);
        int height = (int) context.getResources().getDimension(DimenRes.size_list_NoticeRecord_minimunHeight);
        textView.setMinimumHeight(height);

        TextView txtCar = view.findViewById(ViewIds.txtCar);
        // The car icon is a glyph of a Font Awesome font, which is why its color is set with
        // setTextColor.
        txtCar.setTypeface(ResourcesCompat.getFont(context, FontRes.font_awesome5_free_solid_900));

        AppLogger.log(AppUtils.getLogTag(), "Color = " + vehicle.getColor_code());
        // Color.parseColor accepts codes such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything it can't parse.
        txtCar.setTextColor(Color.parseColor(vehicle.getColor_code()));

        Button btnDefault = view.findViewById(ViewIds.btnDefault);
        // is_default 0 draws the default button in the regular font; any other value uses the
        // solid font, marking the default vehicle.
        if (vehicle.getIs_default() == 0) {
            //Not default
            btnDefault.setTypeface(ResourcesCompat.getFont(context, FontRes.font_awesome5_pro_regular_900));
        } else {
            //Is default
            btnDefault.setTypeface(ResourcesCompat.getFont(context, FontRes.font_awesome5_free_solid_900));
        }

        // Each listener captures this row's final position, so the callback reports the index and
        // never the vehicle itself.
        btnDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onSetDefault(position);
            }
        });

        Button btnEdit = view.findViewById(ViewIds.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onEdit(position);
            }
        });

        Button btnDelete = view.findViewById(ViewIds.btnTrash);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onTrash(position);
            }
        });

        Button btnSelect = view.findViewById(ViewIds.btnSelect);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionListener.onSelect(position);
            }
        });

        btnEdit.setVisibility(View.VISIBLE);
        // Select mode hides edit and delete and shows select; otherwise the reverse. The default
        // button stays visible in both modes.
        if (selectMode) {
            btnEdit.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnSelect.setVisibility(View.VISIBLE);
        } else {
            btnEdit.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
            btnSelect.setVisibility(View.GONE);
        }

        View bottomSpace = view.findViewById(ViewIds.bottomSpace);
        // Only the last row shows its bottom spacer: with 3 vehicles, positions 0 and 1 hide it
        // and position 2 shows it.
        if (position < vehicles.size() - 1)
            bottomSpace.setVisibility(View.GONE);
        else
            bottomSpace.setVisibility(View.VISIBLE);

        return view;
    }

    public interface VehicleActionListener {
        void onSetDefault(int position);

        void onEdit(int position);

        void onTrash(int position);

        void onSelect(int position);
    }

}
