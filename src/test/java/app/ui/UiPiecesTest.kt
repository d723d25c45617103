/*
 * Robolectric checks of UI helpers: the launcher activity's binding, LayoutAnimationUtil's entry
 * animations, the UserInfoHolder round trip, ModuleFactory's default adapter modules,
 * BaseFragment's binding lifecycle and DisplayUtil's conversions and keyboard call. The animation
 * and module tests share one three-item BaseQuickAdapter built by adapter().
 */
package app.ui

import android.app.Activity
import android.graphics.Matrix
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.util.DisplayUtil
import app.ui.util.LayoutAnimationUtil
import app.ui.util.UserInfo
import app.ui.util.UserInfoHolder
import com.chad.library.adapter.base.module.ModuleFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ss.clean.calendar.activity.AlmanacModernTextActivity
import com.ss.clean.calendar.base.BaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UiPiecesTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Three items, so the load-more row is expected after them, at position 3.
     */
    private fun adapter() = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, mutableListOf("a", "b", "c")) {
        override fun convert(holder: BaseViewHolder, item: String) {}
    }

    @Test
    fun launcherOpensTheAlmanacScreenWithItsBinding() {
        // The intent comes from the manifest's launcher entry; !! fails the test if there is none.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // The cast fails unless the launcher is AlmanacModernTextActivity.
        val activity = Robolectric.buildActivity(type, intent).setup().get() as AlmanacModernTextActivity
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // The binding's root being the content frame's first child shows the binding's view was
        // set as the content view.
        assertSame(activity.mBinding.root, content!!.getChildAt(0))
    }

    /** Where the first frame of the layout animation puts an item of a 1000 x 1000 list. */
    private fun firstFrame(recyclerView: RecyclerView): FloatArray {
        // Reads the animation of whichever layout animation LayoutAnimationUtil set last.
        val animation = recyclerView.layoutAnimation.animation
        // Sizes an item at 100 x 100 inside a 1000 x 1000 parent; starting at time 0 and sampling
        // at 0 gives the first frame.
        animation.initialize(100, 100, 1000, 1000)
        animation.startTime = 0
        val transformation = Transformation()
        animation.getTransformation(0, transformation)
        return FloatArray(9).also { transformation.matrix.getValues(it) }
    }

    @Test
    fun layoutAnimationsRiseFromBottomAndSlideFromRight() {
        val recyclerView = RecyclerView(app)
        recyclerView.adapter = adapter()
        LayoutAnimationUtil.playFromBottomAnimation(recyclerView)
        var frame = firstFrame(recyclerView)
        assertEquals(0f, frame[Matrix.MTRANS_X], 0f)
        // Bottom rise: the item starts 500 px below its place with no sideways shift.
        assertEquals(500f, frame[Matrix.MTRANS_Y], 0f)

        // Replaces the bottom animation, so the next frame reflects only the slide.
        LayoutAnimationUtil.playSlideRightAnimation(recyclerView)
        frame = firstFrame(recyclerView)
        // Right slide: the item starts 1000 px to the right with no vertical shift.
        assertEquals(1000f, frame[Matrix.MTRANS_X], 0f)
        assertEquals(0f, frame[Matrix.MTRANS_Y], 0f)
    }

    @Test
    fun userInfoIsSavedAndReadBackAndMissingIsNull() {
        // Null before any save, so nothing may be stored from an earlier run.
        assertNull(UserInfoHolder.getUserInfo())
        UserInfoHolder.saveUserInfo(UserInfo())
        assertNotNull(UserInfoHolder.getUserInfo())
    }

    @Test
    fun moduleFactoryDefaultsBindModulesToTheAdapter() {
        // An object with no overrides, so every call below runs the interface's default bodies.
        val factory = object : ModuleFactory {}
        val adapter = adapter()
        assertEquals(3, factory.loadMoreModule(adapter).loadMoreViewPosition)
        val swipe = factory.swipeModule(adapter)
        val drag = factory.draggableModule(adapter)
        // Each default builds its own module rather than sharing one instance.
        assertNotSame(swipe, drag)
        assertNotNull(drag.itemTouchHelper)
    }

    class SampleFragment : BaseFragment<ViewBinding>() {
        val seen = mutableListOf<View>()
        override fun createBinding(): ViewBinding {
            val view = FrameLayout(mContext)
            return ViewBinding { view }
        }
        /**
         * initView and initData both record the root, so two entries show each ran once during
         * creation.
         */
        override fun initView() { seen += mBinding.root }
        override fun initData() { seen += mBinding.root }
    }

    @Test
    fun fragmentHasItsBindingWhileItsViewLives() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SampleFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals(2, fragment.seen.size)
        assertSame(fragment.view, fragment.seen[0])
        assertSame(host, fragment.activity)

        host.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        try {
            // Reading the binding after the view is destroyed is expected to throw a
            // NullPointerException, which shows the base fragment drops its binding with the view.
            fragment.mBinding
            fail("binding kept after onDestroyView")
        } catch (expected: NullPointerException) {
        }
    }

    @Test
    fun displayUtilRoundsAndAnswersNullContexts() {
        // 440 dpi gives a density of 2.75: 10 dp is 27.5 px, rounded to 28; 42 px is 15.27 sp,
        // giving 15; 14 sp is 38.5 px, rounded to 39; 10 px is 3.64 dp, rounded to 4.
        RuntimeEnvironment.setQualifiers("+440dpi")
        assertEquals(28, DisplayUtil.dpToPixelInt(app, 10f))
        assertEquals(15, DisplayUtil.pxToSp(app, 42f))
        assertEquals(39, DisplayUtil.spToPx(app, 14f))
        assertEquals(4f, DisplayUtil.pxToDpInt(app, 10f), 0f)
        // A null context gives -1 from the float conversions but 0 from dpToPixelInt.
        assertEquals(-1f, DisplayUtil.dpToPx(null, 10f), 0f)
        assertEquals(0, DisplayUtil.dpToPixelInt(null, 10f))
        assertEquals(-1f, DisplayUtil.pxToDp(null, 10f), 0f)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val edit = EditText(activity)
        activity.setContentView(edit)
        DisplayUtil.showKeyboard(activity, edit)
        val imm = activity.getSystemService(InputMethodManager::class.java)
        // The shadow input manager records whether showKeyboard asked for the soft keyboard.
        assertTrue(shadowOf(imm).isSoftInputVisible)
        // Element 0 of getScreenSize is the width.
        assertEquals(DisplayUtil.getScreenWidth(activity), DisplayUtil.getScreenSize(activity)[0])
    }
}
