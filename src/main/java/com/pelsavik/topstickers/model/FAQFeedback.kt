/*
 * Three feedback values: YES, NO and NOT_ANSWER.
 */
package com.pelsavik.topstickers.model

enum class FAQFeedback {
    YES,
    NO,
    NOT_ANSWER
}
