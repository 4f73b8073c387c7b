package ch.mitaza.android

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper, a frame at a time, until [done] gives a value (RxJava's io threads answer
 * from the backend stand-in meanwhile).
 */
fun <T : Any> awaitMain(timeoutMillis: Long = 15_000, done: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        done()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** The first value [this] emits, running the main looper meanwhile; its error is thrown. */
fun <T : Any> io.reactivex.Observable<T>.awaitFirst(): T {
    val probe = test()
    return awaitMain { probe.errors().firstOrNull()?.let { throw it }; probe.values().firstOrNull() }
}

/** Signs the backend stand-in's seed user Anna in through the app's LoginInteractor. */
fun signInAsAnna() {
    val login = MyAppBase.getInstance().applicationComponent.provideLoginInteractor()
    val events = login.loginRegisterEvents.test()
    login.login("anna@shop.example", "Anna2024!", com.google.gson.JsonObject())
    awaitMain { events.values().firstOrNull() }
}

/** Anna's cart outlives sessions in the stand-in: loads it and removes what earlier tests left. */
fun emptyTheCart() {
    val cart = MyAppBase.getInstance().applicationComponent.provideCartInteractor()
    val refreshed = cart.refreshCart().test()
    awaitMain { refreshed.completions().takeIf { it > 0 } }
    cart.cart.awaitFirst().items.forEach { cart.removeFromCart(it.id).awaitFirst() }
}

/**
 * Runs the main looper for [millis] of frames: lets a screen's start (and the app's
 * back-to-foreground refresh of user and cart, which the first activity triggers) land
 * before the test acts, as a user's first tap comes after it.
 */
fun settle(millis: Long = 1000) {
    val end = System.currentTimeMillis() + millis
    awaitMain { (System.currentTimeMillis() > end).takeIf { it } }
}

/**
 * The merged semantics nodes of every Compose view in the app's windows (activities and dialogs),
 * read directly: the Compose test rule's idling never settles while a screen runs an endless
 * animation, so Compose screens are driven with these and [awaitMain].
 */
fun composeNodes(): List<androidx.compose.ui.semantics.SemanticsNode> {
    val global = org.robolectric.util.ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance")
    val windows = org.robolectric.util.ReflectionHelpers.getField<List<android.view.View>>(global, "mViews").toList() +
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
    fun roots(v: android.view.View): List<androidx.compose.ui.platform.ViewRootForTest> = when (v) {
        is androidx.compose.ui.platform.ViewRootForTest -> listOf(v)
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }
    fun all(n: androidx.compose.ui.semantics.SemanticsNode): List<androidx.compose.ui.semantics.SemanticsNode> =
        listOf(n) + n.children.flatMap { all(it) }
    return windows.flatMap { roots(it) }.flatMap { all(it.semanticsOwner.rootSemanticsNode) }
}

/** The first Compose node showing [text] (with a click action when [clickable]), or null. */
fun composeNode(text: String, clickable: Boolean = false) = composeNodes().firstOrNull { n ->
    n.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }?.any { it.text == text } == true &&
        (!clickable || androidx.compose.ui.semantics.SemanticsActions.OnClick in n.config)
}

/** The Compose text fields on screen, in layout order. */
fun composeTextFields() = composeNodes().filter { androidx.compose.ui.semantics.SemanticsActions.SetText in it.config }

/** Clicks the Compose node showing [text] once it is there, then lets a few frames run. */
fun clickCompose(text: String) {
    awaitMain { composeNode(text, clickable = true) }.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
    settle(200)
}

/** Types [text] into a Compose text field (as the field's own set-text action does). */
fun androidx.compose.ui.semantics.SemanticsNode.typeText(text: String) {
    config[androidx.compose.ui.semantics.SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
    settle(100)
}

/** Lays the activity's window out on a phone-sized screen (frames are paused in the tests): pagers add their pages, lists their rows. */
fun android.app.Activity.layOut() {
    val root = window.decorView
    root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
        android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 4000)
}

/** The child of this list (its row) that shows [text], or null. */
fun android.view.ViewGroup.rowWithText(text: String): android.view.View? =
    (0 until childCount).map { getChildAt(it) }.firstOrNull { it.showsText(text) }

/** Whether this view, or one inside it, shows [text]. */
fun android.view.View.showsText(text: String): Boolean = when (this) {
    is android.widget.TextView -> this.text.toString() == text
    is android.view.ViewGroup -> (0 until childCount).any { getChildAt(it).showsText(text) }
    else -> false
}

/** Clicks the Compose node whose content description (an icon's) is [description] once it is there, then lets a few frames run. */
fun clickComposeDescribed(description: String) {
    awaitMain {
        composeNodes().firstOrNull { n ->
            n.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.ContentDescription) { null }?.contains(description) == true &&
                androidx.compose.ui.semantics.SemanticsActions.OnClick in n.config
        }
    }.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
    settle(200)
}
