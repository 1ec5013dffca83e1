/*
 * Declares one lookup that returns class-name strings for a given context.
 */
package com.mivorio.dev660614.app721521;

import android.content.Context;

public interface ClassNamesProvider {

    String[] getClassNamesArray(Context context);

}
