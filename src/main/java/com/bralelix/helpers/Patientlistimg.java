/*
 * Builds each list row from the patienteducation layout for the string at that position: the
 * string becomes the row's label and its prefix picks the row's icon drawable.
 */
package com.bralelix.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralelix.R;

@SuppressLint("Instantiatable") public class Patientlistimg extends ArrayAdapter<String> {
	  private final Context context;
	  private final String[] values;
	  
	  public Patientlistimg(Context context, String[] values) {
	    super(context,R.layout.patienteducation, values);
	    this.context = context;
	    this.values = values;
	  }
	 
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // A new row is inflated on every call and convertView is ignored, so rows are never
	    // reused.
	    View rowView = inflater.inflate(R.layout.patienteducation, parent, false);
	    TextView textView = (TextView) rowView.findViewById(R.id.label);
	    ImageView imageView = (ImageView) rowView.findViewById(R.id.imageone);
	    textView.setText(values[position]);
	 
	   // choose the icon by the implant name
	    String s = values[position];
	    // These prefix checks are separate ifs, and later matches would overwrite earlier ones. A
	    // string matching no prefix keeps whatever image the layout gives. Note that "Implant10"
	    // also starts with "Implant1", so it gets i1.
	    if (s.startsWith("Implant1")) {
	      imageView.setImageResource(R.drawable.i1);
	     
	    } 
	    if (s.startsWith("Implant2")) {
		      imageView.setImageResource(R.drawable.i2);
		    }
	    if (s.startsWith("Implant3")) {
		      imageView.setImageResource(R.drawable.i3);
		    }
	    if (s.startsWith("Implant4")) {
		      imageView.setImageResource(R.drawable.i4);
		    }
	    if (s.startsWith("Implant5")) {
		      imageView.setImageResource(R.drawable.i5);
		    }
	    if (s.startsWith("Implant6")) {
		      imageView.setImageResource(R.drawable.i6);
		    }
	 
	    return rowView;
	  }
	}
