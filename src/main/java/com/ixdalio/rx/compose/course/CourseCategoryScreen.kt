package com.ixdalio.rx.compose.course

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.ixdalio.rx.activity.WelcomeActivity
import com.ixdalio.rx.compose.course.layout.CourseCategoryItemLevel1
import com.ixdalio.rx.compose.course.layout.CourseCategoryItemLevel2
import com.ixdalio.rx.compose.layout.RXStateLayout
import com.ixdalio.rx.network.course.CourseCategoryModel.ListModel

/**
 * The categories tab: main categories on the left; on the right the ad of the selected one and its
 * subcategories, whose click goes to onSubCategoryClick.
 */
@Composable
fun CourseCategoryScreen(
    viewModel: CourseCategoryViewModel,
    onSubCategoryClick: (ListModel) -> Unit
) {
    val context = LocalContext.current
    LaunchedEffect(viewModel) { viewModel.getCourseCategory() }
    RXStateLayout(pageState = viewModel.pageState) {
        Row(Modifier.fillMaxSize()) {
            LazyColumn(
                Modifier
                    .weight(0.3f)
                    .fillMaxHeight()
                    .background(Color(0xFFF2F2F2))
            ) {
                itemsIndexed(viewModel.mainCategories) { index, category ->
                    CourseCategoryItemLevel1(
                        title = category.name ?: "",
                        selected = category == viewModel.selectedMainCategory,
                        modifier = Modifier.clickable {
                            viewModel.selectedMainCategory = category
                            viewModel.subCategories.clear()
                            viewModel.subCategories.addAll(category.list ?: emptyList())
                            viewModel.showAd(index)
                        }
                    )
                }
            }
            Column(Modifier.weight(0.7f).fillMaxHeight()) {
                viewModel.currentAd?.let { ad ->
                    AsyncImage(
                        model = ad.imageUrl,
                        contentDescription = ad.title,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .padding(8.dp)
                            .fillMaxWidth()
                            .aspectRatio(3f)
                            .clickable { WelcomeActivity.adClick(ad, context) }
                    )
                }
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.padding(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(viewModel.subCategories) { category ->
                        CourseCategoryItemLevel2(
                            title = category.name ?: "",
                            modifier = Modifier.clickable { onSubCategoryClick(category) }
                        )
                    }
                }
            }
        }
    }
}
