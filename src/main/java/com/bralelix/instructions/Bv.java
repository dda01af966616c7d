package com.bralelix.instructions;

import com.bralelix.R;

/**
 * Bottom-view photo screen: Tv's capture flow, adding bottomPath and handing all five paths to
 * DocAttachment.
 */
public class Bv extends Tv {
	{
		instructionText = R.string.bv;
		hintAnimation = R.drawable.bv_anim;
		pathKey = "bottomPath";
		fileName = "BottomView";
		helpScreen = null;
		nextScreen = DocAttachment.class;
	}
}
