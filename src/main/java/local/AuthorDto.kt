/*
 * Makes app.model.AuthorDto available to code in the local package.
 */
package local

typealias AuthorDto = app.model.AuthorDto
