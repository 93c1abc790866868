#!/bin/sh
# Installs the kernel modules under _install (_install/lib/modules)
exec make ARCH="$ARCH" CROSS_COMPILE="$CROSS_COMPILE" O="$deploy_loc" INSTALL_MOD_PATH="$PWD/_install" modules_install
