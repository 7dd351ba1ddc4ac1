package com.pelsavik.topstickers.compose.screens.main

/** What the action button of a global snackbar does, and how it looks. */
enum class SnackbarActionType {
    OK, DISMISSEABLE, PERFORM_ACTION, DISMISSEABLE_ERROR, ERROR, TOAST
}
