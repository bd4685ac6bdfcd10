// Stand-in for camera-pipe's interop configuration (library internal under app.camera.interop): only passed on here.
package app.camera.interop

class CameraPipeConfig
