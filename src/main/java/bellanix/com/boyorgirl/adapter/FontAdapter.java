/*
 * Supplies list rows that show each label from the given array in a font loaded from the app's
 * assets. The font is created once and then applied to every row that getView inflates. Each row's
 * id is its position.
 */
package bellanix.com.boyorgirl.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bellanix.com.boyorgirl.R;

public class FontAdapter extends ArrayAdapter<CharSequence>  {

    Typeface typeface;
    String[] labels = null;
    String fontFileName = "comicrelief.ttf";

    public FontAdapter(Context context, String[] objects) {
        super(context, R.layout.row_layout, objects);
        labels = objects;
        // Created once per adapter, so every row reuses the same Typeface instead of reading the
        // asset again.
        typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call without using convertView, so labels[position] is
        // always written into a freshly created view.
        View row = inflater.inflate(R.layout.row_layout, parent, false);
        TextView label = row.findViewById(R.id.label11);
        label.setText(labels[position]);
        label.setTypeface(typeface);
        return row;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so the item at position 3 has id 3.
        return position;
    }
}
