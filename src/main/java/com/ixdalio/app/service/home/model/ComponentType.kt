/*
 * Serializable set of component kinds, from layout containers to text, media and progress.
 */
package com.ixdalio.app.service.home.model

import kotlinx.serialization.Serializable

@Serializable
enum class ComponentType {
	Column,
	Row,
	Stack,
	Swiper,
	HScroll,
	Text,
	Button,
	Image,
	Video,
	Progress,
	RefreshContainer,
}
