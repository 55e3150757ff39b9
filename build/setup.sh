#!/usr/bin/env bash
# Installs what the build needs beside Java 17 and Maven: Debian's aapt and the framework
# resources it links against, and npm (React Native is served only as an npm package).
set -e
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] \
    || ! command -v npm >/dev/null; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  $SUDO apt-get install -y -qq aapt android-framework-res
  command -v npm >/dev/null || $SUDO apt-get install -y -qq npm
fi
