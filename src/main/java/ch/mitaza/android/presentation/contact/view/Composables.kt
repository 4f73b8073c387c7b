/*
 * Builds the contact form screen in Jetpack Compose: a title, a subject picker, an optional order
 * picker, a phone field hosted from an XML layout, a message box and a send button.
 * ContactScreenContent lays these out in a scrolling column and forwards user edits to callbacks
 * supplied by the caller; beyond what the pickers remember, it holds no form state of its own. The
 * subject picker writes the chosen subject straight into the caller's MutableState. The order
 * picker keeps its own selection and shares it only through onOrderSelected. The phone view
 * reports its text and validity through phoneNumberChanged, observing with a lifecycle owner whose
 * events follow the composable's time in the composition.
 */
package ch.mitaza.android.presentation.contact.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import ch.mitaza.android.R
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.account.OrderNM
import ch.mitaza.android.presentation.contact.AndroidViewLifecycleOwner
import ch.mitaza.android.ui.common.Colors
import ch.mitaza.android.ui.common.FilledButton

/**
 * Form body whose inputs all come from the caller: messageValue is displayed but only changes when
 * the caller writes it back after onMessageChanged, and enableSendButton is decided outside. The
 * column scrolls vertically because the fixed 320dp message box, the pickers and the phone view
 * together can be taller than the screen.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ContactScreenContent(
    subjectList: List<ReferenceDataNM.SubjectList>,
    selectedSubject: MutableState<ReferenceDataNM.SubjectList>,
    messageValue: MutableState<TextFieldValue>,
    ordersList: List<OrderNM>,
    enableSendButton: Boolean,
    shouldDisplayOrdersDropdown: Boolean,
    onSubjectChanged: (subject: ReferenceDataNM.SubjectList) -> Unit,
    onOrderSelected: (orderToSet: OrderNM) -> Unit,
    onMessageChanged: (TextFieldValue) -> Unit,
    phoneNumberChanged: (phoneNumber: String, isValid: Boolean) -> Unit,
    onSendClick: () -> Unit,
){
    // One interaction source is shared by the message field and its decoration box, so the
    // decoration reacts to the same focus and press state as the field.
    val interactionSource = remember { MutableInteractionSource() }

    // Handed to PhoneNumberView, which inflates its XML layout with this context.
    val ctx = LocalContext.current

    Column(
        modifier = Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,

    ) {

        Text(
            text = stringResource(id = R.string.contact_us_title_label),
            modifier = Modifier.padding(top = 10.dp),
            fontWeight = FontWeight.Bold,
            style = TextStyle(
                color = Colors.textGrey3, fontSize = 30.sp
            )
        )

        Text(
            text = stringResource(R.string.contact_form_title),
            modifier = Modifier.padding(top = 15.dp),
            style = TextStyle(
                color = Colors.textGrey3,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
            )
        )

        // The subject picker is always shown; the order picker below it appears only while
        // shouldDisplayOrdersDropdown is true.
        DropdownSection(
            subjectList = subjectList,
            selectedSubject = selectedSubject,
            ordersList = ordersList,
            shouldDisplayOrdersDropdown = shouldDisplayOrdersDropdown,
            onSubjectChanged = onSubjectChanged,
            onOrderSelected = onOrderSelected
        )

        PhoneNumberView(ctx,phoneNumberChanged)

        // Turns red while the message text is empty, in step with the red border of the field
        // below, and returns to grey once any character is present.
        Text(
            text = stringResource(R.string.message_label),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp),
            style = TextStyle(
                color = if (messageValue.value.text.isEmpty()) Colors.red5 else Colors.textGrey3,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
            )
        )


        // Controlled field: each edit goes to onMessageChanged and the shown text comes only from
        // messageValue, so if the caller does not store the new value, typing has no visible
        // effect. The decoration box is given isError false, so the red border is the only
        // empty-state cue.
        BasicTextField(

            value = messageValue.value,
            onValueChange = { textFieldValue ->
                onMessageChanged(textFieldValue)
            },
            modifier = Modifier
                .height(320.dp)
                .fillMaxWidth()
                .padding(top = 5.dp, bottom = 16.dp)
                .border(
                BorderStroke(
                    1.dp,
                    if (messageValue.value.text.isEmpty()) Colors.red5
                    else Colors.textGrey7
                )
            ),
            textStyle = TextStyle(
                color = ch.mitaza.android.ui.composables.Colors.textGrey3,
                fontSize = 17.sp,
            ),
            interactionSource = interactionSource,
            decorationBox = @Composable { innerTextField ->
                TextFieldDefaults.TextFieldDecorationBox(
                    value = messageValue.value.text,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = false,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    isError = false,
                    contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                        start = 5.dp,
                        top = 5.dp,
                        end = 5.dp,
                        bottom = 5.dp
                    ),
                )
            })


        // Enabled state is taken as given from enableSendButton; no check happens here before
        // onSendClick is called.
        FilledButton(
            modifier = Modifier.height(42.dp)
                .fillMaxWidth(),
            text = stringResource(id = R.string.send_btn_label),
            enabled = enableSendButton,
            onClick = {
                onSendClick()
            }
        )
    }
}

/**
 * Order picker whose first entry serves as the unselected state: while value equals orders[0], the
 * label and border are red. orders must hold at least one entry because orders[0] is read, and
 * each menu entry needs a non-null name because of the !! on name. The selection is remembered
 * without keys, so passing a new orders list does not reset it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun DropdownOrder(
    orders: List<OrderNM>,
    onOrderSelected: (orderToSet:OrderNM) -> Unit,
) {

    // Starts at the first order; it is compared with orders[0] by equals to choose the red or grey
    // styling.
    var value by remember { mutableStateOf(orders[0]) }
    // Name shown after a real order is picked; it stays empty until the first pick, so if
    // orders[0].name is not "---" the field starts blank.
    var selectedOrderToDisplay by remember { mutableStateOf("") }
    var expanded by remember { mutableStateOf(false) }
    var selectedIndex by remember { mutableIntStateOf(0) }
    val interactionSource = remember { MutableInteractionSource() }
    // Turns the arrow icon from 0 to 180 degrees as the menu opens and back as it closes.
    val rotationState by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        label = ""
    )


    // The label and the border below share one condition, so both go grey together once an order
    // other than the first is chosen.
    Text(
        text = stringResource(id = R.string.order_label),
        modifier = Modifier.padding(top = 15.dp, bottom = 5.dp),
        style = TextStyle(
            color = if (value == orders[0]) Colors.red5 else Colors.textGrey3,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
        )
    )





    Column(
        modifier = Modifier.fillMaxWidth().border(
            BorderStroke(
                1.dp, if (value == orders[0]) Colors.red5 else Colors.textGrey7
            )
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // the box
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = {
                expanded = !expanded
            }
        ) {


            // When the current order has a null name, no field is drawn, and only the box and its
            // menu remain.
            if (value.name != null)
                // Shows the name itself when the current entry is "---", otherwise the remembered
                // selectedOrderToDisplay. Example with orders named "---" and "A12": at first the
                // field shows "---" in red; picking A12 shows "A12" in grey; picking "---" again
                // shows "---" in red while selectedOrderToDisplay still holds "A12". The field is
                // read-only, so the empty onValueChange is never needed.
                BasicTextField(
                    value = if (value.name != "---") selectedOrderToDisplay else value.name!!,
                    onValueChange = {

                    },
                    modifier = Modifier
                        .heightIn(40.dp, Dp.Unspecified)
                        .padding(start = 10.dp)
                        .fillMaxWidth(),
                    readOnly = true,

                    textStyle = TextStyle(
                        color = ch.mitaza.android.ui.composables.Colors.textGrey3,
                        fontSize = 16.sp,
                    ),
                    singleLine = true,
                    interactionSource = interactionSource,
                    decorationBox = @Composable { innerTextField ->
                        // text field with a trailing arrow that rotates while the menu is open
                        TextFieldDefaults.TextFieldDecorationBox(
                            value = if (value.name != "---") selectedOrderToDisplay else value.name!!,
                            innerTextField = innerTextField,
                            enabled = false,
                            singleLine = true,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = interactionSource,
                            isError = false,
                            contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                                start = 0.dp,
                                top = 10.dp,
                                end = 0.dp,
                                bottom = 10.dp
                            ),
                            colors = TextFieldDefaults.outlinedTextFieldColors(
                                disabledTextColor = Colors.textGrey3,
                                textColor = Colors.textGrey3,
                                disabledLabelColor = Colors.textGrey3,
                                focusedLabelColor = Colors.textGrey3,
                                unfocusedLabelColor = Colors.textGrey3,
                                trailingIconColor = Colors.textGrey3
                            ),
                            trailingIcon = {
                                // menu icon
                                Icon(
                                    Icons.Filled.ArrowDropDown,
                                    contentDescription = null,
                                    tint = Colors.textGrey3,
                                    modifier = Modifier.rotate(rotationState)
                                )

                            }
                        )
                    })

            // exposedDropdownSize matches the menu width to the anchoring box; a dismiss request,
            // such as a tap outside, closes it.
            DropdownMenu(
                modifier = Modifier.exposedDropdownSize(),
                expanded = expanded,
                onDismissRequest = {
                    expanded = false
                }
            ) {

                // Each pick updates the local state and then calls onOrderSelected with the new
                // order. The "---" entry is reported too, but picking it leaves
                // selectedOrderToDisplay unchanged.
                orders.forEachIndexed { index, order ->
                    DropdownMenuItem(
                        onClick = {
                            value = order
                            selectedIndex = index


                            if (order.name != "---")
                                selectedOrderToDisplay = order.name!!

                            onOrderSelected(value)

                            expanded = false
                        }) {
                        Text(
                            text = order.name!!,
                            style = TextStyle(
                                color = Colors.textGrey3,
                                fontSize = 16.sp,
                                fontStyle = FontStyle.Normal,
                            )
                        )
                    }
                }
            }
        }

    }

}

/**
 * Stacks the subject label and picker, then adds the order picker when the flag is set; the
 * callbacks pass through unchanged.
 */
@Composable
fun DropdownSection(
    subjectList: List<ReferenceDataNM.SubjectList>,
    selectedSubject: MutableState<ReferenceDataNM.SubjectList>,
    ordersList: List<OrderNM>,
    shouldDisplayOrdersDropdown: Boolean,
    onSubjectChanged: (subject:ReferenceDataNM.SubjectList) -> Unit,
    onOrderSelected: (orderToSet:OrderNM) -> Unit,
){


    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {


        Text(
            text = stringResource(id = R.string.subject_label),
            modifier = Modifier.padding(top = 15.dp, bottom = 5.dp),
            style = TextStyle(
                color = Colors.textGrey3,
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
            )
        )


        SubjectDropdown(
            subjectList = subjectList,
            selectedSubject,
            onSubjectChanged
        )

        if (shouldDisplayOrdersDropdown){

            // ordersList must be non-empty whenever the flag is true, since DropdownOrder reads
            // its first element.
            DropdownOrder(orders = ordersList,onOrderSelected )
        }



    }



}


    /**
     * Hosts the phone_number_view XML layout inside Compose and reports each validity value
     * together with the current text. The AndroidView factory builds the view once, so the
     * observer is registered once per created view.
     */
    @Composable
    fun PhoneNumberView(
        context:Context,
        phoneNumberChanged: (phoneNumber:String,isValid:Boolean) -> Unit){


        // Remembered so the same owner survives recomposition; the observer registered in the
        // factory is bound to it.
        val owner = remember { AndroidViewLifecycleOwner() }

        // Keyed on owner, so the three events are sent once when the composable enters the
        // composition, in the order create, start, resume, and ON_DESTROY is sent when it leaves.
        DisposableEffect(owner) {
            owner.handleLifeCycleEvent(Lifecycle.Event.ON_CREATE)
            owner.handleLifeCycleEvent(Lifecycle.Event.ON_START)
            owner.handleLifeCycleEvent(Lifecycle.Event.ON_RESUME)

            onDispose {
                owner.handleLifeCycleEvent(Lifecycle.Event.ON_DESTROY)
            }
        }

        // The factory does not use its ctx argument and inflates with the context parameter
        // instead. Inflating with a null root means the layout attributes on the layout's root
        // element are not applied by the inflater.
        AndroidView(
            { ctx ->

                val view =
                    LayoutInflater.from(context)
                        .inflate(R.layout.phone_number_view, null)




                // The layout must contain til_phone as a CustomPhoneField; otherwise the !! throws
                // while the view is being created.
                val phoneFields = view.findViewById<CustomPhoneField>(R.id.til_phone)!!
                val phoneLabel = view.findViewById<TextView>(R.id.phone_label_view)


                // View.setPadding takes pixels, so this padding does not scale with screen
                // density.
                phoneFields.setPadding(20, 0, 5, 0)
                val isPhoneValid = phoneFields.isPhoneNumberValid()
                // Each validity value is sent together with the field's current text, read through
                // editText; a missing editText or text yields an empty string.
                isPhoneValid.observe(owner) { isValid ->
                    phoneNumberChanged(phoneFields.editText?.text?.toString().orEmpty(), isValid)
                }


                return@AndroidView   view

            }
        )

    }

    /**
     * Subject picker that writes the chosen subject directly into the caller's selectedSubject
     * state and also reports it through onSubjectChanged. Its border stays grey whatever is
     * selected, unlike the order picker.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun SubjectDropdown(
        subjectList: List<ReferenceDataNM.SubjectList>,
        selectedSubject: MutableState<ReferenceDataNM.SubjectList>,
        onSubjectChanged: (subjectToSet:ReferenceDataNM.SubjectList) -> Unit,

        ) {

        // The by delegation unwraps the outer state, so selectedSubjectToDisplay is the very
        // selectedSubject passed on first composition, and assigning its value updates the
        // caller's state. A different MutableState passed later is ignored because remember has no
        // key.
        var selectedSubjectToDisplay by remember { mutableStateOf(selectedSubject) }

        // Toggled by the box on each tap and cleared on dismiss or after a pick; it also drives
        // the arrow rotation.
        var expanded by remember { mutableStateOf(false) }
        var selectedIndex by remember { mutableIntStateOf(0) }
        val interactionSource = remember { MutableInteractionSource() }
        val rotationState by animateFloatAsState(
            targetValue = if (expanded) 180f else 0f,
            label = ""
        )


        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    BorderStroke(
                        1.dp, Colors.textGrey7
                    )
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {


            // the box
            ExposedDropdownMenuBox(
                expanded = expanded,
                onExpandedChange = {
                    expanded = !expanded
                },

                ) {


                // Shows the held subject's label, or an empty string when the state holds null.
                val label = if (selectedSubjectToDisplay.value != null) selectedSubjectToDisplay.value!!.label else ""
                BasicTextField(
                    value = label,
                    onValueChange = {


                    },
                    modifier = Modifier
                        .heightIn(40.dp, Dp.Unspecified)
                        .padding(start = 10.dp)
                        .fillMaxWidth(),
                    readOnly = true,

                    textStyle = TextStyle(
                        color = ch.mitaza.android.ui.composables.Colors.textGrey3,
                        fontSize = 16.sp,
                    ),
                    singleLine = true,
                    interactionSource = interactionSource,
                    decorationBox = @Composable { innerTextField ->
                        // text field with a trailing arrow that rotates while the menu is open
                        TextFieldDefaults.TextFieldDecorationBox(
                            value = label,
                            innerTextField = innerTextField,
                            enabled = false,
                            singleLine = true,
                            visualTransformation = VisualTransformation.None,
                            interactionSource = interactionSource,
                            isError = false,
                            contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                                start = 0.dp,
                                top = 10.dp,
                                end = 0.dp,
                                bottom = 10.dp
                            ),
                            colors = TextFieldDefaults.outlinedTextFieldColors(
                                disabledTextColor = Colors.textGrey3,
                                textColor = Colors.textGrey3,
                                disabledLabelColor = Colors.textGrey3,
                                focusedLabelColor = Colors.textGrey3,
                                unfocusedLabelColor = Colors.textGrey3,
                                trailingIconColor = Colors.textGrey3
                            ),
                            trailingIcon = {
                                // menu icon
                                Icon(
                                    Icons.Filled.ArrowDropDown,
                                    contentDescription = null,
                                    tint = Colors.textGrey3,
                                    modifier = Modifier.rotate(rotationState)
                                )

                            }
                        )
                    })

                // Sized to the anchoring box like the order menu; a dismiss request closes it
                // without changing the selection.
                DropdownMenu(
                    modifier = Modifier.exposedDropdownSize(),
                    expanded = expanded,
                    onDismissRequest = {
                        expanded = false
                    }
                ) {
                    // Writes the option into the shared state first, then passes that same value
                    // to onSubjectChanged, so the callback runs with the state already updated.
                    subjectList.forEachIndexed { index, selectedOption ->
                        DropdownMenuItem(
                            onClick = {
                                selectedSubjectToDisplay.value = selectedOption
                                selectedIndex = index


                                onSubjectChanged(selectedSubjectToDisplay.value)

                                expanded = false
                            }) {
                            // Each subject needs a non-null label here because of the !!.
                            Text(
                                text = selectedOption.label!!,
                                style = TextStyle(
                                    color = Colors.textGrey3,
                                    fontSize = 16.sp,
                                    fontStyle = FontStyle.Normal,
                                )

                            )
                        }
                    }
                }

            }

        }

    }
