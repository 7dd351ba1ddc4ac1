package routes

/** Route of the editor screen, which hands over to the sticker editor. */
data object EditorRoute {
    const val route = "editor"
}
