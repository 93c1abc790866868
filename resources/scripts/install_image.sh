#!/bin/sh
# Installs the kernel image and vmlinux into _install/boot
set -e
mkdir -p _install/boot
cp "$deploy_loc/arch/$ARCH/boot/$image_format" "$deploy_loc/vmlinux" _install/boot/
