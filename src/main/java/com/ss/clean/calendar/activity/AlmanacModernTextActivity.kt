package com.ss.clean.calendar.activity

import android.os.Bundle
import com.ss.clean.calendar.base.BaseActivity
import com.ss.clean.databinding.ActivityAlmanacModernTextBinding

/**
 * Screen backed by ActivityAlmanacModernTextBinding; initView throws NotImplementedError when
 * called, and initData does nothing with the saved state.
 */
class AlmanacModernTextActivity : BaseActivity<ActivityAlmanacModernTextBinding>() {
    override fun inflateBinding(): ActivityAlmanacModernTextBinding {
        return ActivityAlmanacModernTextBinding.inflate(layoutInflater)
    }
    override fun initView() {
        TODO("Not yet implemented")
    }

    override fun initData(savedInstanceState: Bundle?) {

    }
}
