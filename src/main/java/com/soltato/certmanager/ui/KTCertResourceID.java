/*
 * Resolves resource names to integer ids at run time through Resources.getIdentifier, scoped to
 * the context's own package, and maps certificate domain values to icon drawables. The context and
 * package name are captured in the constructor and cleared by unLoad, so every lookup must happen
 * between those two calls.
 */
package com.soltato.certmanager.ui;

import android.content.Context;

import com.soltato.certmanager.KTCertType;

public class KTCertResourceID {

	private Context context = null;

	private String packageName = null;
	
	public KTCertResourceID(Context context) {
		this.context = context;
		
		packageName = context.getPackageName();
	}
	
	/**
	 * The name carries its type as a prefix, such as "drawable/x", so defType is passed as null;
	 * getIdentifier returns 0 when nothing matches.
	 */
	private int lookupResourceId(String name) {
		android.content.res.Resources res = context.getResources();
		return res.getIdentifier(name, null, packageName);
	}

	/**
	 * 	array,  string, dimen     	( "res/values/(array|string|dimen).xml" )
 	 * 	menu                      	( "res/menu/*.xml" )
 	 * 	mipmap, drawable, color   	( "res/(drawable|color|mipmap)/*.*" )
	 * 	layout                    	( "res/layout/*.xml" )
	 * 	style, styleable, id      	( "res/values/(style|styleable|id).xml" )
     *  anim                      	( "res/anim/*.xml" )
     *	animator                  	( "res/animator/*.xml" )
	 */
	public int getDrawableResourceID(String name) {
		return lookupResourceId("drawable/" + name);
	}
	
	public int getLayoutResourceID(String name) {
		return lookupResourceId("layout/" + name);
	}
	
	public int getResourceID(String name) {
		return lookupResourceId("id/" + name);
	}
	
    public void unLoad(){
    	context = null;
    	packageName = null;
    }

    /**
     * Only exact domain values match: lv 2 with main true looks up "drawable/d_main_cert_gpki",
     * and with main false "drawable/d_cert_thumb_gpki"; ALL or any other value leaves 0.
     */
    public int getDrawableResourceID(int lv, boolean main) {
		int drawId = 0;
		switch( lv )
		{
			case KTCertType.VALUE_CERTDOMAIN_NPKI:		// NPKI
				drawId = main ? getDrawableResourceID("d_main_cert_npki") : getDrawableResourceID("d_cert_thumb_npki");
				break;
			case KTCertType.VALUE_CERTDOMAIN_GPKI:		// GPKI
				drawId = main ? getDrawableResourceID("d_main_cert_gpki") : getDrawableResourceID("d_cert_thumb_gpki");
				break;
			case KTCertType.VALUE_CERTDOMAIN_EPKI:		// EPKI
				drawId = main ? getDrawableResourceID("d_main_cert_epki") : getDrawableResourceID("d_cert_thumb_epki");
				break;
			case KTCertType.VALUE_CERTDOMAIN_MPKI:		// MPKI
				drawId = main ? getDrawableResourceID("d_main_cert_mpki") : getDrawableResourceID("d_cert_thumb_mpki");
				break;
			default:
		}

		return  drawId;
    }
}
