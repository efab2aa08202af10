package com.selneza.viltroxlink.viewModel

// The pages call these properties Java-style.

fun ViltroxViewModel.setState(value: Boolean) {
    state = value
}

fun ViltroxViewModel.setPower(value: Float) {
    power = value
}

fun ViltroxViewModel.setTabBarMode(value: Int) {
    tabBarMode = value
}

fun ViltroxViewModel.getTabBarMode(): Int = tabBarMode

fun ViltroxViewModel.setShowDetail(value: Boolean) {
    isShowDetailChange(value)
}
