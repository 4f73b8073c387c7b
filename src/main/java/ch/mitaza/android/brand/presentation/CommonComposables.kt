/*
 * Shows a block of grey text cut to a few lines, with a "read more" or "read less" toggle row
 * beneath it. After each layout pass, the text's layout result is saved and decides whether the
 * toggle appears: it shows only when the collapsed text was cut short, or while the text is
 * expanded. Expanding removes the line cap and lets the text scroll inside a box at most 240 dp
 * tall. Setting forceHide to true collapses the text again.
 */
package ch.mitaza.android.brand.presentation

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ch.mitaza.android.R
import ch.mitaza.android.ui.composables.Colors

@Composable
fun ExpandableText(
    modifier: Modifier,
    text: String,
    forceHide: Boolean = false,
    maxLinesCollapsed: Int = 3,
) {

    // Holds the latest layout reported by onTextLayout; it is null until the first layout pass, so
    // the toggle stays hidden on the first frame.
    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    val isExpandable by remember {
        derivedStateOf {
                        // This turns true when maxLines cut the text, for example five lines of
                        // text with maxLinesCollapsed at 3; once expanded, the cap is lifted, so
                        // it usually reads false again.
                        textLayoutResult?.didOverflowHeight ?: false
        }
    }
    var isExpanded by remember {
        mutableStateOf(false)
    }
    // The toggle stays visible once expanded so the text can be collapsed again
    val isButtonShown by remember {
        derivedStateOf {
            isExpandable || isExpanded
        }
    }

    // The arrow turns between 0 and 180 degrees, pointing down when collapsed and up when
    // expanded, and animates between the two.
    val degrees by animateFloatAsState(
        targetValue = if (isExpanded) 180.0f else 0.0f
    ,
label = ""    )

    // Keyed on forceHide, so it reruns only when the flag changes; a change to true collapses the
    // text, while a change back to false leaves isExpanded as it is.
    LaunchedEffect(key1 = forceHide) {
        if (forceHide) {
            isExpanded = false
        }
    }

         Column(
        modifier = modifier,
    ) {

             // The 240 dp cap bounds the expanded height, and scrolling is enabled only while
             // expanded, since collapsed text already fits within maxLinesCollapsed lines.
             Column(
            modifier = Modifier
                .heightIn(max = 240.dp)
                .verticalScroll(rememberScrollState(), enabled = isExpanded)
        ) {
            Text(
                text,
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .animateContentSize(),
                style = TextStyle(
                    color = Colors.textGrey3,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                ),
                maxLines = if (isExpanded) Int.MAX_VALUE else maxLinesCollapsed,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = {
                    textLayoutResult = it
                },
            )
        }

        if (isButtonShown) {
                        Row(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .clickable {
                        // Flipping this changes maxLines, the label and the arrow's target angle
                        // together; animateContentSize on the text smooths the resulting height
                        // change.
                        isExpanded = !isExpanded
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                                 Icon(
                    imageVector = Icons.Outlined.ArrowDownward,
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .rotate(degrees),
                    tint = Colors.textBlue2,
                    contentDescription = "icon"
                )

                                 // Shows the read-less string while expanded and the read-more
                                 // string otherwise.
                                 Text(
                    if (isExpanded) stringResource(id = R.string.read_less_title) else stringResource(
                        id = R.string.read_more_title
                    ),
                    modifier = Modifier.padding(start = 8.dp),
                    style = TextStyle(
                        color = Colors.textBlue2,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                    ),
                    maxLines = 3,
                )
            }
        }
    }
}
