// Stand-in for the dialog library's effect types: only kept by the dialog, never animated.
package com.mls.hb.lib;

public enum Effectstype {
	Slit
}
