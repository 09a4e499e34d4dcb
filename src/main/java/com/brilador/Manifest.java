/*
 * Holds the app's C2D message permission name as a constant.
 */
package com.brilador;

public final class Manifest 
{
    public static final class permission 
    {
        public static final String C2D_MESSAGE=
                             "com.brilador.C2D_MESSAGE";
    }
}
