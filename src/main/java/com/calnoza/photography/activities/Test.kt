/*
 * Declares an activity whose AndroidAnnotations annotation sets the main layout; afterBaseView
 * does nothing here.
 */
package com.calnoza.photography.activities

import com.calnoza.photography.R
import org.androidannotations.annotations.EActivity

@EActivity(R.layout.activity_main)
open class Test : BaseActivity() {
    override public fun afterBaseView() {


    }
}
