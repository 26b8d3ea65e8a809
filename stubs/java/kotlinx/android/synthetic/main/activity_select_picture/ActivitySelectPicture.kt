// Stand-in for the Kotlin Android Extensions synthetic properties of layout activity_select_picture (the
// plugin that generated them is gone): the views QBSelectPictureActivity uses, found by id.
package kotlinx.android.synthetic.main.activity_select_picture

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velbedor.light.shadow.magician.R

val Activity.iv_close: View get() = findViewById(R.id.iv_close)
val Activity.iv_take_photo: View get() = findViewById(R.id.iv_take_photo)
val Activity.tv_sure: TextView get() = findViewById(R.id.tv_sure)
val Activity.rl: View get() = findViewById(R.id.rl)
val Activity.rv: RecyclerView get() = findViewById(R.id.rv)
val Activity.tv_choose_number: TextView get() = findViewById(R.id.tv_choose_number)
