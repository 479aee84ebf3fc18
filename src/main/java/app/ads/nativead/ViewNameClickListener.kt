/*
 * Forwards a view click to owner.i with the fixed viewName; nothing happens when i is null.
 */
package app.ads.nativead

import android.view.View
import com.ironsource.x6_2

class ViewNameClickListener(
  private val owner: x6_2,
  private val viewName: x6_2.b_2,
) : View.OnClickListener {
  override fun onClick(v: View?) {
    owner.run { i }?.a(viewName)
  }
}
