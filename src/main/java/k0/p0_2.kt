package k0

import java.util.WeakHashMap

object p0_2 {
    @JvmField
    val a = WeakHashMap<Any, Any>()
}
