// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_picture_hc (the plugin
// that generated them is gone): the views QBPictureHcActivity uses, found by id.
package kotlinx.android.synthetic.main.activity_picture_hc

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.velbedor.light.shadow.magician.R

val Activity.iv_picture: ImageView get() = findViewById(R.id.iv_picture)
val Activity.iv_composition: LottieAnimationView get() = findViewById(R.id.iv_composition)
val Activity.rl: View get() = findViewById(R.id.rl)
val Activity.ly_view_unlock_video: View get() = findViewById(R.id.ly_view_unlock_video)
val Activity.iv_close: View get() = findViewById(R.id.iv_close)
val Activity.tv_composition_tip: View get() = findViewById(R.id.tv_composition_tip)
val Activity.ly_title_top: View get() = findViewById(R.id.ly_title_top)
