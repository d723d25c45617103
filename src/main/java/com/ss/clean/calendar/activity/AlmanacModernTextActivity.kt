/*
 * Declares an activity whose layout comes from ActivityAlmanacModernTextBinding, plugging into
 * BaseActivity through the inflateBinding hook.
 */
package com.ss.clean.calendar.activity

import android.os.Bundle
import com.ss.clean.calendar.base.BaseActivity
import com.ss.clean.databinding.ActivityAlmanacModernTextBinding

/**
 * Screen backed by ActivityAlmanacModernTextBinding; initView and initData do nothing yet.
 */
class AlmanacModernTextActivity : BaseActivity<ActivityAlmanacModernTextBinding>() {
    /**
     * Inflates with the activity's own layoutInflater and no parent view.
     */
    override fun inflateBinding(): ActivityAlmanacModernTextBinding {
        return ActivityAlmanacModernTextBinding.inflate(layoutInflater)
    }
    override fun initView() {
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
