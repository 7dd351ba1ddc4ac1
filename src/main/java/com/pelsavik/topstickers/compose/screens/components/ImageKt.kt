/*
 * Composables that draw an image from a path or URL string through a Coil ImageLoader, taken from
 * Koin unless the caller passes one, always without a content description. LocalImage and
 * RemoteWebpImage use the subcomposing variant, so a centred progress indicator fills the slot
 * while loading and the optional painter is composed only on failure. RemoteImage uses the plain
 * async image, where the same painter is drawn both on error and for a null model.
 */
package com.pelsavik.topstickers.compose.screens.components

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import org.koin.compose.koinInject

@Composable
fun LocalImage(
    imagePath: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    loader: ImageLoader = koinInject()
) {
    // The model is the raw path string, so Coil picks its default handling and cache keys for it.
    SubcomposeAsyncImage(
        imageLoader = loader,
        model = imagePath,
        loading = {
            ImageLoadingFallbackContent()
        },
        modifier = modifier,
        error = {
            if (painter != null) {
                // With no painter the error slot composes nothing, so a failed load leaves the
                // area empty.
                Image(painter = painter, contentDescription = null)
            }
        },
        contentDescription = null,
        contentScale = ContentScale.Fit,
    )
}

@Composable
fun RemoteImage(
    model: String?,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    loader: ImageLoader = koinInject()
) {
    // fallback is used when model is null, so a null URL shows painter without starting a request,
    // and placeholder null means nothing is drawn while loading.
    AsyncImage(
        imageLoader = loader,
        model = model,
        placeholder = null,
        modifier = modifier,
        error = painter,
        fallback = painter,
        contentDescription = null,
        contentScale = ContentScale.Fit,
    )
}

@Composable
fun RemoteWebpImage(
    context: Context,
    model: String?,
    modifier: Modifier = Modifier,
    @DrawableRes placeholderResId: Int? = null,
    painter: Painter? = null,
    contentScale: ContentScale = ContentScale.Fit,
    imageLoader: ImageLoader = koinInject(),
    onSuccess: () -> Unit = {},
    onLoading: () -> Unit = {},
    onError: () -> Unit = {}

) {
    // Using the model string as both memory and disk cache key makes requests for the same URL
    // share one cached entry.
    val imageRequest = ImageRequest
        .Builder(context)
        .data(model)
        .memoryCacheKey(model)
        .diskCacheKey(model)
        .apply {
            // The placeholder is set only when a resource id is given, and the builder's default
            // stays in place otherwise.
            if (placeholderResId != null) {
                placeholder(placeholderResId)
            }
        }
        .build()

    // The caller's callbacks are wrapped so they run without the Coil state argument.
    SubcomposeAsyncImage(
        imageLoader = imageLoader,
        model = imageRequest,
        loading = {
            ImageLoadingContent()
        },
        modifier = modifier,
        error = {
            if (painter != null) {
                Image(painter = painter, contentDescription = null)
            }
        },
        onLoading = { onLoading() },
        onSuccess = { onSuccess() },
        onError = { onError() },
        contentDescription = null,
        contentScale = contentScale,
    )
}

// Shown while a remote image loads: a progress indicator centred in the image's space.
@Composable
fun ImageLoadingContent() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

// Shown while a local image loads.
@Composable
fun ImageLoadingFallbackContent() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
