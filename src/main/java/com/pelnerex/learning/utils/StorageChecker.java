/*
 * Reports true only when the external storage state equals MEDIA_MOUNTED; a read-only mount
 * reports a different state and gives false.
 */
package com.pelnerex.learning.utils;

import android.os.Environment;

public class StorageChecker {


    public boolean isExternalStorageMounted(){
        String state = Environment.getExternalStorageState();

        if(state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else {
            return false;
        }
    }

}
